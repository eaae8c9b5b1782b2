// Stand-in for the DP content SDK (com.bytedance.sdk.dp): a drama of the catalogue.
package com.bytedance.sdk.dp;

import org.json.JSONObject;

public class DPDrama {
    public long id;
    public String title;
    public int total;
    public int status;
    public String coverImage;
    public int index = 1;
    public String type;
    public String desc;
    public String scriptAuthor;
    public String scriptName;

    static DPDrama from(JSONObject json) {
        DPDrama d = new DPDrama();
        d.id = json.optLong("id");
        d.title = json.optString("title");
        d.total = json.optInt("total");
        d.status = json.optInt("status");
        d.coverImage = json.optString("cover_image");
        d.type = json.optString("class");
        d.desc = json.optString("desc");
        d.scriptAuthor = json.optString("script_author");
        d.scriptName = json.optString("script_name");
        return d;
    }

    /** A copy for callers, who may change it, at the given episode. */
    DPDrama copy(int episode) {
        DPDrama d = new DPDrama();
        d.id = id; d.title = title; d.total = total; d.status = status; d.coverImage = coverImage;
        d.index = episode; d.type = type; d.desc = desc; d.scriptAuthor = scriptAuthor; d.scriptName = scriptName;
        return d;
    }

    @Override
    public String toString() {
        return "DPDrama{id=" + id + ", title=" + title + ", total=" + total + ", status=" + status
                + ", index=" + index + ", type=" + type + ", desc=" + desc + "}";
    }
}
