package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud (AVOS) SDK's signature bean, the data type of SignatureResp. The
 * in-process IM stand-in checks no signatures.
 */
public class Signature {
}
