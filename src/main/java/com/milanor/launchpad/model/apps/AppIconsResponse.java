/*
 * Accumulates pages of icon results. One instance keeps the running list, and each newly parsed
 * page is merged in with addIcons, which takes that page's paging fields and appends its icons.
 */
package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppIconsResponse {

    @SerializedName("icons")
    private ArrayList<AppIconModel> icons;

    /**
     * total holds the page count, while totalcount, a numeric string, holds the item count.
     */
    @SerializedName("total")
    private int totalPages;

    @SerializedName("totalcount")
    private String totalCount;

    @SerializedName("page")
    private String page;

    public AppIconsResponse(){
        this.icons = new ArrayList<>();
        this.totalCount = "0";
        this.page = "0";
        this.totalPages = 0;
    }

    private int getIconsCount(){
        return Integer.parseInt(totalCount);
    }

    public int getCurrentPage() {
        return Integer.parseInt(page);
    }

    /**
     * Parses page and adds one, so after page 2 is merged this returns 3; after clear it returns
     * 1.
     */
    public int getNextPage(){
        return (Integer.parseInt(page) + 1);
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public ArrayList<AppIconModel> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<AppIconModel> icons) {
        this.icons = icons;
    }

    public void addIcons(AppIconsResponse page){
        // Paging fields are overwritten, not summed, so they describe the last page merged.
        totalCount = page.getTotalCount();
        this.page = page.getPage();
        totalPages = page.getTotalPages();
        icons.addAll(page.getIcons());
    }

    public void clear(){
        totalCount = "0";
        page = "0";
        totalPages = 0;
        icons.clear();
    }
}
