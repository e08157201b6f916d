// Stand-in for the rate-question library's settings (the library is not served here): the mail
// address and password are not kept, as no mail is sent (there is no mail server).
package com.involta.popuprate;

import android.graphics.Color;

public class PopUpDialogsParams {
    int buttonsColor = Color.DKGRAY, buttonTextColor = Color.WHITE;

    public void setGmail(String gmail, String password) {
    }

    public void setButtonsColor(int color) {
        buttonsColor = color;
    }

    public void setButtonTextColor(int color) {
        buttonTextColor = color;
    }
}
