/*
 * Contract for an item shown as a profile: an avatar as a resource id or URL, a name, description
 * and identifier, plus a click action given a Context.
 */
package com.quarero.newRetailjv.model;

import android.content.Context;

public interface ProfileSummary {
    public int getAvatarRes();
    public String getName();
    public String getDescription();
    public String getAvatarUrl();
    public String getIdentify();
    public void onClick(Context context);
}
