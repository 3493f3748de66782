package com.lanvatia.commlib.village.model;

/**
 * One collective asset of a village. Only passed on to VillageInfoContract.View2.showAssets; no
 * caller reads its content yet.
 */
public class AssetInfo {
}
