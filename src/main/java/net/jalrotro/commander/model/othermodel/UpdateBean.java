package net.jalrotro.commander.model.othermodel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Answer of the update check. Code 1 means a newer version exists; url is where to download it,
 * and must marks an update that cannot be skipped.
 */
public class UpdateBean extends BaseResponse {
    public String version;
    public String description;
    public String url;
    public boolean must;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMust() {
        return must;
    }
}
