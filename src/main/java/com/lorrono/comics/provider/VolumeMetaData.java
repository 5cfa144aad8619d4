package com.lorrono.comics.provider;

/**
 * Declares no members; volume names and URIs are in VolumeContract.
 */
public class VolumeMetaData {
}
