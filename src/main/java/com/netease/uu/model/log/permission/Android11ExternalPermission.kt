/*
 * Three top-level string constants naming scenes, each value a snake_case key.
 */
package com.netease.uu.model.log.permission

const val SCENE_UZONE_MIGRATION = "uzone_migration"
const val SCENE_EXPORT_LOG = "export_log"
const val SCENE_INSTALL_XAPK = "install_xapk"
