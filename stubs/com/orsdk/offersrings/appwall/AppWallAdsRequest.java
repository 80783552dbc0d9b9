// Stand-in for the OffersRing app-wall SDK (an ad service, not rebuilt): it becomes ready at once
// and shows a wall listing the offers in "offersring.json" in the app's files dir, if a run
// provides one ({"offers": ["name", ...]}), or none.
package com.orsdk.offersrings.appwall;

public final class AppWallAdsRequest {

    public final int numberOfAds;
    public final String backgroundColor;

    private AppWallAdsRequest(Builder builder) {
        numberOfAds = builder.numberOfAds;
        backgroundColor = builder.backgroundColor;
    }

    public static final class Builder {
        private int numberOfAds = 10;
        private String backgroundColor = "#ffffff";

        public Builder setAppWallType(int type) {
            return this;
        }

        public Builder setNumberOfAds(int numberOfAds) {
            this.numberOfAds = numberOfAds;
            return this;
        }

        public Builder setMainColor(String color) {
            return this;
        }

        public Builder setButtonBackgroundColors(String normal, String pressed) {
            return this;
        }

        public Builder setButtonTextColors(String normal, String pressed) {
            return this;
        }

        public Builder setBackgroundColor(String color) {
            backgroundColor = color;
            return this;
        }

        public Builder setAdDividerWidth(int width) {
            return this;
        }

        public Builder setMarginWidth(int width) {
            return this;
        }

        public Builder setBorderWidth(int width) {
            return this;
        }

        public Builder setAdBackgroundColor(String color) {
            return this;
        }

        public AppWallAdsRequest build() {
            return new AppWallAdsRequest(this);
        }
    }
}
