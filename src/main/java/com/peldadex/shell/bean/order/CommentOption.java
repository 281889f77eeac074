/*
 * Review option that counts as empty when its inherited id is null or zero-length.
 */
package com.peldadex.shell.bean.order;

import com.peldadex.shell.bean.BaseIdNameBean;
import android.text.TextUtils;

/**
 * 评价选项.
 */
public class CommentOption extends BaseIdNameBean {

    public boolean empty() {
        return TextUtils.isEmpty(getId());
    }
}
