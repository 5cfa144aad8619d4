package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** Adapter onto Universal Image Loader 1.9.5: QueueProcessingType. */
public enum h {
    FIFO(QueueProcessingType.FIFO);

    public final QueueProcessingType real;

    h(QueueProcessingType real) {
        this.real = real;
    }
}
