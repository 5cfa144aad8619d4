package com.lorrono.comics.provider;

/**
 * Serves the configs table under com.lorrono.comics.config.
 */
public class ConfigProvider extends TableProvider {
    public ConfigProvider() {
        super("com.lorrono.comics.config", "configs", ConfigContract.trailingSlashUri);
    }
}
