/*
 * Extends the paged Order list with the server's comment_count value, which fastjson maps into
 * commentCount through the JSONField name.
 */
package com.peldadex.shell.network.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.order.Order;

public class OrderPage extends Page<Order>{

    @JSONField(name = "comment_count")
    public int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
