/*
 * Wraps the registered device in the shared errorCode and errors envelope. The nested Device
 * exposes only its numeric id, which stays 0 unless the reply fills it.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * Reply to device_reg: the registered device.
 */
public class DeviceResponse extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private Device device;

    public Device getDevice() {
        return device;
    }

    public static class Device implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;

        public int getId() {
            return id;
        }
    }
}
