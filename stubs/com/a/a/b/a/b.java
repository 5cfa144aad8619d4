package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/** Adapter onto Universal Image Loader 1.9.5: FailReason. */
public class b {
    private final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }

    public FailReason.FailType a() {
        return reason.getType();
    }
}
