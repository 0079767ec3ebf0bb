/*
 * Customizes the SDK chat page for goods cards. When chat opens with a "type" extra of "goods",
 * ywMessageToSendWhenOpenChatting clears earlier subtype-66 messages, builds a local custom
 * message from the GoodsMessage extra, and keeps the conversation in a static field.
 * getCustomViewType maps subtype-66 messages to a view type read from their JSON. getCustomView
 * inflates or recycles the goods card and fills it from goodsUnPack. Tapping its link sends the
 * link as text and deletes the card. onUrlClick routes URLs in messages to the home page, a goods
 * page, or a web view.
 */
package com.eldatix.yidianr.common.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.bumptech.glide.Glide;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.widget.ToastHelper;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.widget.CropImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YImChattingPageOperation extends IMChattingPageOperateion {

    /**商品消息类型*/
    private static final int TYPE_GOODS = 0;

    /**消息类型数量*/
    private static final int TYPE_COUNT = 1;

    /**Intent携带消息类型key*/
    public static final String TYPE = "type";

    /**Intent携带商品数据key*/
    public static final String KEY_GOODS = "goods";

    /**
     * Static and shared across instances; set in ywMessageToSendWhenOpenChatting and used by the
     * link click handler to send and delete messages.
     */
    static YWConversation mConversation;

    public YImChattingPageOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomView(final Fragment fragment, final YWMessage message, View convertView,
                              int viewType, final YWContactHeadLoadHelper headLoadHelper){
        Activity activity = fragment.getActivity();
        String type = activity.getIntent().getExtras().getString(TYPE);
        // Without a "type" extra in the opening Intent, no custom view is built at all, for goods
        // cards or any other type.
        if (type == null) {
            return null;
        }
        View retView = null;
        if (viewType == TYPE_GOODS) {// 商品消息
            GoodsViewHolder viewHolder;
            // List recycling: a new row inflates the layout and caches its views in a holder kept
            // as the view tag, while a recycled row reuses that holder.
            if (convertView == null) {
                viewHolder = new GoodsViewHolder(this);
                retView = View.inflate(fragment.getActivity(), R.layout.vw_im_goods, null);
                viewHolder.imgIv = (CropImageView) retView.findViewById(R.id.goods_img_iv);
                viewHolder.nameTv = (TextView) retView.findViewById(R.id.goods_name_tv);
                viewHolder.priceTv = (TextView) retView.findViewById(R.id.goods_price_tv);
                viewHolder.linkTv = (TextView) retView.findViewById(R.id.goods_link_tv);
                retView.setTag(viewHolder);
            } else {
                retView = convertView;
                viewHolder = (GoodsViewHolder) retView.getTag();
            }
            // 设置自定义View内容
            YWMessageBody body = message.getMessageBody();
            // The card is filled from the JSON content, so fields missing from it come out as null
            // or 0.
            final GoodsMessageBody goodsBody = goodsUnPack(body.getContent());
            Glide.with(fragment.getActivity())
                    .load(goodsBody.getGoodsImg())
                    .placeholder(R.drawable.bg_default_goods)
                    .error(R.drawable.bg_default_goods)
                    .into(viewHolder.imgIv);
            viewHolder.nameTv.setText(goodsBody.getGoodsName());
            viewHolder.priceTv.setText(DeviceInfo.formatTwoDecimals(goodsBody.getGoodsPrice()));
            // Tapping the link sends the goods link as a plain text message, and deletes this
            // goods card message only once sending succeeds; an error shows the SDK's description
            // as a toast.
            viewHolder.linkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YWMessage msg = YWMessageChannel.createTextMessage(goodsBody.getGoodsLink());
                    mConversation.getMessageSender().sendMessage(msg, 120, new IWxCallback(){
                        @Override
                        public void onError(int errCode, String description) {
                            ToastHelper.create().showText(fragment.getActivity(), description);
                        }
                        @Override
                        public void onProgress(int progress) {
                        }
                        @Override
                        public void onSuccess(Object... results) {
                            mConversation.getMessageLoader().deleteMessage(message);
                        }
                    });
                }
            });
        } else {// 其他类型使用默认视图
            retView = super.getCustomView(fragment, message, convertView, viewType, headLoadHelper);
        }
        return retView;
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        int viewType;
        // Subtype 66 marks custom messages. They default to TYPE_GOODS, and the "type" field in
        // their JSON overrides that; content that cannot be parsed, or has no "type", keeps 0.
        if (message.getSubType() == 66) { //66为自定义消息
            viewType = TYPE_GOODS;
            try {
                JSONObject json = new JSONObject(message.getMessageBody().getContent());
                viewType = json.getInt(TYPE);
            } catch (Exception e) {
            }
        } else {
            viewType = super.getCustomViewType(message);
        }
        return viewType;
    }

    @Override
    public int getCustomViewTypeCount() {
        return TYPE_COUNT; // 返回不重复的viewType总数
    }

    /**
     * Serializes a GoodsMessageBody into the JSON read by goodsUnPack and getCustomViewType; any
     * other body type fails the cast with a ClassCastException.
     */
    public String goodsPack(YWMessageBody body) {
        JSONObject content = new JSONObject();
        try {
            content.put(TYPE, ((GoodsMessageBody) body).getType());
            content.put(GoodsMessageBody.ID, ((GoodsMessageBody) body).getGoodsId());
            content.put(GoodsMessageBody.IMG, ((GoodsMessageBody) body).getGoodsImg());
            content.put(GoodsMessageBody.NAME, ((GoodsMessageBody) body).getGoodsName());
            content.put(GoodsMessageBody.PRICE, ((GoodsMessageBody) body).getGoodsPrice());
            content.put(GoodsMessageBody.LINK, ((GoodsMessageBody) body).getGoodsLink());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Fields are read in order, and the first missing or mistyped key stops parsing. Fields set
     * before it are kept, and the rest keep their defaults; for example, content without "type"
     * yields a body whose fields are all default.
     */
    public GoodsMessageBody goodsUnPack(String msg) {
        GoodsMessageBody body = new GoodsMessageBody();
        JSONObject content = null;
        try {
            content = new JSONObject(msg);
            body.setType(content.getInt(TYPE));
            body.setGoodsId(content.getInt(GoodsMessageBody.ID));
            body.setGoodsImg(content.getString(GoodsMessageBody.IMG));
            body.setGoodsName(content.getString(GoodsMessageBody.NAME));
            body.setGoodsPrice(content.getDouble(GoodsMessageBody.PRICE));
            body.setGoodsLink(content.getString(GoodsMessageBody.LINK));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public boolean needHideHead(int viewType) {
        // Goods cards are shown without the sender's avatar; all other types keep it.
        if (viewType == TYPE_GOODS) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        // A URL equal to the domain, with or without a trailing slash, opens the home page.
        if (ObjectUtils.isEqual(url, AppConfig.getDomain() + "/")
                || ObjectUtils.isEqual(url, AppConfig.getDomain())) {
            ActivityRouter.start(IndexActivityConfig.createHomeConfig(fragment.getActivity()));
        } else if (url.contains("/site/products") || url.contains("/shop/goods")) {
            //启动商品详情页
            String regex = "[\\/\\?&]{1}id[\\/=]{1}[0-9]+";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(url);
            String goodsStr = "";
            if (m.find()) {
                int groupCount = m.groupCount();
                for (int i = 0; i <= groupCount; i++) {
                    goodsStr += m.group(i);
                }
            }
            // Strips every non-digit, turning "?id=123" into "123"; when nothing matched, it stays
            // empty.
            regex = "[^0-9]";
            p = Pattern.compile(regex);
            m = p.matcher(goodsStr);
            goodsStr = m.replaceAll("").trim();
            // A goods URL without an id is opened as a plain web page instead.
            if (goodsStr.isEmpty()) {
                //没有商品id时跳转默认的Web页面
                ActivityRouter.start(WebViewActivityConfig.createConfig(
                        fragment.getActivity(), url, ""));
                return true;
            }
            int goodsId = Integer.parseInt(goodsStr);
            ActivityRouter.start(GoodsActivityConfig.createConfig(fragment.getActivity(), goodsId));
        } else {
            //跳转默认的Web页面
            ActivityRouter.start(WebViewActivityConfig.createConfig(
                    fragment.getActivity(), url, ""));
        }
        return true;
    }

    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isOpening) {
        YWMessage retMsg = null;
        //移除不必要的自定义消息
        List<YWMessage> results = conversation.getMessageLoader().loadMessage(0x00c8, null);
        for (int i = 0; i < results.size(); i++) {
            YWMessage msg = results.get(i);
            if (msg != null && msg.getSubType() == 66) {
                conversation.getMessageLoader().deleteMessage(msg);
            }
        }
        Activity activity = fragment.getActivity();
        Bundle args = activity.getIntent().getExtras();
        String type = args.getString(TYPE);
        if (type != null) {
            switch (type) {
                case KEY_GOODS: //商品消息
                    GoodsMessage goodsMsg = (GoodsMessage) args.getSerializable(KEY_GOODS);
                    // A card is built only for a GoodsMessage with a positive id; otherwise no
                    // message is returned.
                    if (goodsMsg != null && goodsMsg.id > 0) {
                        GoodsMessageBody msgBody = new GoodsMessageBody(
                                goodsMsg.id, goodsMsg.img, goodsMsg.name, goodsMsg.price, goodsMsg.link);
                        // The summary is the goods link, and the content is the packed JSON that
                        // getCustomViewType and getCustomView read back.
                        msgBody.setSummary(msgBody.getGoodsLink());
                        msgBody.setContent(goodsPack(msgBody));
                        retMsg = YWMessageChannel.createCustomMessage(msgBody);
                        // Marked local, so the card is only inserted on this device; tapping its
                        // link is what actually sends something.
                        retMsg.setIsLocal(true);
                    }
                    break;
                default:
                    break;
            }
            // The conversation is stored only when a "type" extra is present; otherwise the link
            // handler keeps an earlier value or null.
            mConversation = conversation;
        }
        return retMsg;
    }

    /**
     * Caches the goods card's child views on the recycled row so they are not looked up again on
     * each bind.
     */
    public static class GoodsViewHolder {
        final YImChattingPageOperation operation;
        CropImageView imgIv;
        TextView nameTv;
        TextView priceTv;
        TextView linkTv;
        public GoodsViewHolder(YImChattingPageOperation operation) {
            this.operation = operation;
        }
    }

}
