package com.zennolio.logreport;

import com.zennolio.logreport.impl.AbstractReportSDK;

/**
 * The report adapter LogReportUtils forwards to: AbstractReportSDK's handling as it is.
 */
public class LogReportAdapter extends AbstractReportSDK {
}
