/*
 * A Gson model for a branding response, made of a list of color entries and one soft-brand record
 * with company details and links. Only the soft brand has a getter; the color list is read only by
 * toString. The SoftBrand string fields start as empty strings, so a key missing from the JSON
 * leaves them empty instead of null. The exception is logo, which has no default.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This is model class for all important branding info.
 */
public class BrandingInfoResponse {

    /**
     * Starts as an empty list, so toString prints [] when the JSON has no colors key.
     */
    @SerializedName("colors")
    private List<ColorInfo> colors = new ArrayList<>();

    /**
     * Stays null when the response has no softbrand key, so getSoftBrand can return null.
     */
    @SerializedName("softbrand")
    private SoftBrand softBrand;

    public SoftBrand getSoftBrand() {
        return softBrand;
    }

    @Override
    public String toString() {
        return "BrandingInfoResponse{" +
                "colors=" + colors +
                ", softBrand=" + softBrand +
                '}';
    }

    /**
     * One color entry; Gson sets its fields, and toString is their only reader.
     */
    public static class ColorInfo {

        @SerializedName("platform")
        private String platform;

        @SerializedName("label")
        private String label;

        @SerializedName("ccode")
        private String colorCode;

        @Override
        public String toString() {
            return "ColorInfo{" +
                    "platform='" + platform + '\'' +
                    ", label='" + label + '\'' +
                    ", colorCode='" + colorCode + '\'' +
                    '}';
        }
    }

    public static class SoftBrand {

        @SerializedName("platform")
        private String platform = "";

        @SerializedName("company_name")
        private String companyName = "";

        @SerializedName("company_page")
        private String companyPage = "";

        @SerializedName("help_page")
        private String helpPage = "";

        @SerializedName("product_page")
        private String productPage = "";

        @SerializedName("changelog_link")
        private String changelogLink = "";

        /**
         * Has no default value, unlike its sibling fields, so it stays null when the key is
         * absent.
         */
        @SerializedName("logo")
        private String logo;

        @SerializedName("created_at")
        private String createdAt = "";

        @SerializedName("updated_at")
        private String updatedAt = "";

        public String getChangelogLink() {
            return changelogLink;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyPage() {
            return companyPage;
        }

        public String getHelpPage() {
            return helpPage;
        }

        /**
         * Unlike the other getters here, this one can return null.
         */
        public String getLogo() {
            return logo;
        }

        public String getProductPage() {
            return productPage;
        }

        @Override
        public String toString() {
            // Prints every field except companyPage and logo.
            return "SoftBrand{" +
                    "platform='" + platform + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", helpPage='" + helpPage + '\'' +
                    ", productPage='" + productPage + '\'' +
                    ", changeLogLink='" + changelogLink + '\'' +
                    ", createdAt='" + createdAt + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    '}';
        }
    }
}
