package com.obraren.sceneadsdk.base.common.account;

import com.obraren.sceneadsdk.base.common.BaseTask;

/**
 * An account request's stage, posted on the default EventBus: 1/2/3 user info started, got,
 * failed; 11/12/13 coins added started, got, failed; 21/22/23 coins queried started, got, failed.
 * The got events carry the UserInfoBean; 13 may carry the error message.
 */
public class AccountEvent extends BaseTask<Object> {

    /**
     * With no data, getData returns null, so the got events that carry the UserInfoBean need the
     * second constructor.
     */
    public AccountEvent(int what) {
        super(what);
    }

    public AccountEvent(int what, Object data) {
        super(what, data);
    }
}
