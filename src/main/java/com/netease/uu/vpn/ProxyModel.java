/*
 * Built from the first game's boost result on a node. boostResults starts with that one entry, and
 * getBoostResults hands out the same mutable list. acc and route are the same object. The extra id
 * and the two channel flags are copied from acc once, so later changes to acc do not reach them.
 */
package com.netease.uu.vpn;

import com.netease.uu.model.Acc;
import com.netease.uu.model.Account;

import java.util.List;
import java.util.ArrayList;

import boost.BoostResult;

/**
 * One proxy node in use: the account and node the acc response gave, the boost rules of each game
 * going through it (boostResults), its main link, its region RTTs for multi-path picks, and which
 * of the speed-test picks it was (accResId 2 first, 1 second).
 */
public class ProxyModel {
    public final Account account;
    public final Acc acc;
    /** The same node under the name the effect screen reads. */
    public final Acc route;
    public final int accResId;
    public final boolean hasExtraId;
    public final int extraId;
    public final boolean dualChannel;
    public final boolean tcpipOverUdp;
    public final List<BoostResult> boostResults = new ArrayList<>();
    public final MainLinkState mainLink;
    public final RttTable rttTable = new RttTable();

    public ProxyModel(Account account, Acc acc, BoostResult boostResult, int accResId) {
        this.account = account;
        this.acc = acc;
        this.route = acc;
        this.accResId = accResId;
        // A negative extraId means there is none. For example, -1 gives hasExtraId false, while 0
        // counts as present.
        this.hasExtraId = acc.extraId >= 0;
        this.extraId = acc.extraId;
        this.dualChannel = acc.dualChannel;
        this.tcpipOverUdp = acc.tcpipOverUdp;
        this.boostResults.add(boostResult);
        // The main link gets the same account and node, so its params are null when the account is
        // invalid.
        this.mainLink = new MainLinkState(account, acc);
    }

    public List<BoostResult> getBoostResults() {
        return boostResults;
    }
}
