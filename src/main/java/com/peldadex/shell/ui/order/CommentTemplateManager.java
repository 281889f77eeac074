/*
 * Holds one shared comment template and answers lookups against its goods, shop and delivery
 * option lists. Callers pass the template to init, then read the lists or find an option by id.
 * Before init, or after clear, the list getters return null. A static helper maps a numeric option
 * id to an emoji resource from BusinessConstants and uses no template state.
 */
package com.peldadex.shell.ui.order;

import android.text.TextUtils;

import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.bean.order.CommentTemplate;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class CommentTemplateManager {

    /**
     * Shared state for every caller of the singleton. It is null until init runs, and again after
     * clear.
     */
    private CommentTemplate template;

    private CommentTemplateManager() {}

    // Lazily initialised singleton holder
    private static class CommentTemplateManagerHolder {
        private static final CommentTemplateManager INSTANCE = new CommentTemplateManager();
    }

    /**
     * The holder class is loaded on the first call here, so the instance is built then. The JVM's
     * class initialisation makes that build happen once, even with concurrent callers.
     */
    public static CommentTemplateManager getInstance() {
        return CommentTemplateManagerHolder.INSTANCE;
    }

    public void init(CommentTemplate commentTemplate) {
        this.template = commentTemplate;
    }

    /**
     * Parses the option id as an integer and uses it as a 1-based index, e.g. id "3" with selected
     * true gives Emoji_Select[2]. Ids outside 1..Emoji.length give -1. A non-numeric id, a null id
     * or a null option throws inside the try, which is caught, so the result is also -1.
     */
    public static int getGoodsCommentEmoji(CommentOption option, boolean selected){
        int emoji = -1;
        try {
            Integer id = Integer.valueOf(option.getId());
            if (id > 0 && id <= BusinessConstants.CommontEmoji.Emoji.length)
                emoji = selected ? BusinessConstants.CommontEmoji.Emoji_Select[id - 1] : BusinessConstants.CommontEmoji.Emoji[id - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emoji;
    }

    public List<CommentOption> getGoodsOptions() {
        return template == null ? null : template.getGoodsOptions();
    }

    public List<CommentOption> getShopOptions() {
        return template == null ? null : template.getShopOptions();
    }

    public List<CommentOption> getExpressOptions() {
        return template == null ? null : template.getDeliveryOptions();
    }

    /**
     * The three find methods differ only in which template list they pass to findOptionById.
     */
    public CommentOption findGoodsOptionById(String targetId) {
        List<CommentOption> options = getGoodsOptions();
        return findOptionById(targetId, options);
    }

    public CommentOption findShopOptionById(String targetId) {
        List<CommentOption> options = getShopOptions();
        return findOptionById(targetId, options);
    }

    public CommentOption findExpressOptionById(String targetId) {
        List<CommentOption> options = getExpressOptions();
        return findOptionById(targetId, options);
    }

    /**
     * Returns the first option whose id matches targetId by StringUtils.isSameString, or null if
     * none does. An empty targetId returns null before the list is walked.
     */
    public CommentOption findOptionById(String targetId, List<CommentOption> options) {
        if (CommonUtils.isEmpty(options) || TextUtils.isEmpty(targetId))
            return null;
        Iterator<CommentOption> iterator = options.iterator();
        while (iterator.hasNext()) {
            CommentOption option = iterator.next();
            if (StringUtils.isSameString(option.getId(), targetId))
                return option;
        }
        return null;
    }

    /**
     * Drops the template so the list getters return null until init is called again.
     */
    public void clear() {
        if (template != null)
            template = null;
    }
}
