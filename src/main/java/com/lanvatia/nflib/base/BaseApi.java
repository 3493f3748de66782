package com.lanvatia.nflib.base;

/**
 * Base of the module request helpers (e.g. CircleApi). All request building, signing and sending
 * lives in {@link ApiClient}; this name gives module APIs and presenters that base, e.g.
 * {@code BaseApi.requestHostConfig(...)} or {@code buildHtmlPath(...)} in a subclass.
 */
public class BaseApi extends ApiClient {
}
