/*
 * Draws every CustomizeMessage in a Rong IM conversation as a fixed inflated layout with two
 * buttons. Each button opens H5Activity with a different h5_key extra. bindView, onItemClick and
 * the summary do nothing, so the message's content plays no part in what is shown.
 */
package cn.beldarix.auctionsystem.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.beldarix.auctionsystem.feature.home.H5Activity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import evvolin.com.R;

/**
 * The tag links this provider to CustomizeMessage, and RongIMConnectUtils registers both.
 */
@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        //自定义跳转的View
        View view = LayoutInflater.from(context).inflate(R.layout.include_customize_message, null);
        // The bzjsm button passes the key bzj and the jpzn button passes jpzn, both through the
        // h5_key extra.
        view.findViewById(R.id.bzjsm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, H5Activity.class);
                intent.putExtra("h5_key","bzj");
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.jpzn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, H5Activity.class);
                intent.putExtra("h5_key","jpzn");
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * A reused view stays exactly as newView built it, since nothing here reads the message.
     */
    @Override
    public void bindView(View view, int position, CustomizeMessage customizeMessage, UIMessage uiMessage) {

    }

    @Override
    public Spannable getContentSummary(CustomizeMessage customizeMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
    }
}
