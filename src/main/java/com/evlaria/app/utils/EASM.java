package com.evlaria.app.utils;

/**
 * event analysis service manage.
 */
public class EASM extends EventAnalysisServiceManage {
}
