// Stand-in for Rong Cloud's io.rong.imkit.fragment.SubConversationListFragment (IM UI kit, not served): the
// conversations of one type, the type named by the "type" query of its screen's rong://…/subconversationlist uri.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SubConversationListFragment extends ConversationListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        String type = data == null ? null : data.getQueryParameter("type");
        if (type != null) {
            setUri(Uri.parse("rong://" + getActivity().getPackageName() + "/conversationlist").buildUpon()
                    .appendQueryParameter(type, "false").build());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
