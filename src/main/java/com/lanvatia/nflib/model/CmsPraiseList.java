package com.lanvatia.nflib.model;

/**
 * Reply of the praise list of a CMS article. Only its arrival (the reply code) is used.
 */
public class CmsPraiseList {
}
