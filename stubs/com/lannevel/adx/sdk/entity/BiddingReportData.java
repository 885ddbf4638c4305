// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): the price to report to a network in a
// bidding win/loss notice. An empty source means no override.
package com.lannevel.adx.sdk.entity;

public class BiddingReportData {
    private final String source;
    // yuan
    private final double reportCpm;

    public BiddingReportData() {
        this("", 0);
    }

    public BiddingReportData(String source, double reportCpm) {
        this.source = source != null ? source : "";
        this.reportCpm = reportCpm;
    }

    public String getSource() {
        return source;
    }

    public double getReportCpm() {
        return reportCpm;
    }
}
