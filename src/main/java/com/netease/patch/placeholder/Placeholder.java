package com.netease.patch.placeholder;

/**
 * The class that the push client names in its patch placeholder methods; it has no members.
 */
public class Placeholder {
}
