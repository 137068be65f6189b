/*
 * Chat rows come from a Room LiveData that the fragment observes for as long as its view lives.
 * Each emission is filtered in showChats and handed whole to ChatsAdapter, which rebinds every
 * row. ChatHolder keeps a row's three text views, and titleOf picks the row's name.
 */
package com.zenvavan.glocomgo.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.drawer.DrawerBaseActivity;

/**
 * The chats tab: the chats the database holds, newest first as the database orders them, each
 * with its name, last message and unread count; a tap opens the chat.
 */
public class ChatListFragment extends Fragment {

    /**
     * The adapter is created with the fragment rather than its view, so a recreated view
     * reattaches the same adapter with its last list until the next emission.
     */
    private final ChatsAdapter adapter = new ChatsAdapter();
    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // The toolbar in this layout becomes the host's action bar, so the host must be an
        // AppCompatActivity or the cast throws.
        Toolbar toolbar = view.findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(R.string.chats);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_chat_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.fragment_chat_list_empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (requireActivity() instanceof DrawerBaseActivity) {
            DrawerBaseActivity activity = (DrawerBaseActivity) requireActivity();
            // syncState updates the drawer icon for the newly set toolbar; a null toggle is
            // skipped.
            if (activity.drawerToggle != null) activity.drawerToggle.syncState();
            activity.setNotificationArea(view.findViewById(R.id.notif_wrapper));
        }
        // Observing with the view's lifecycle owner stops updates when the view is destroyed, so
        // showChats never touches the emptyView of an old view.
        App.getInstance().getRoomDb().getChatDao().observeChats().observe(getViewLifecycleOwner(), this::showChats);
    }

    private void showChats(List<ChatWithRelations> chats) {
        List<ChatWithRelations> shown = new ArrayList<>();
        if (chats != null) {
            for (ChatWithRelations chat : chats) {
                // Hidden and archived chats are left out; for example, five chats with one
                // archived show four rows, and a null list shows no rows and the empty text.
                if (!chat.hidden && !chat.archived) shown.add(chat);
            }
        }
        adapter.setChats(shown);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A group's name, else the other side's name, else its number. */
    static String titleOf(ChatWithRelations chat) {
        if (!TextUtils.isEmpty(chat.groupName)) return chat.groupName;
        if (!TextUtils.isEmpty(chat.remoteDisplayName)) return chat.remoteDisplayName;
        if (!TextUtils.isEmpty(chat.remoteName)) return chat.remoteName;
        // TextUtils.isEmpty treats null and empty alike, so a blank group name falls through to
        // the next name, while the number is returned even when it is empty.
        return chat.remote;
    }

    private class ChatsAdapter extends RecyclerView.Adapter<ChatHolder> {
        private List<ChatWithRelations> chats = new ArrayList<>();

        void setChats(List<ChatWithRelations> chats) {
            this.chats = chats;
            // The adapter keeps the given list itself and redraws every row, with no per-item
            // diff.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
            ChatWithRelations chat = chats.get(position);
            holder.name.setText(titleOf(chat));
            holder.message.setText(chat.getPreviewText());
            // A chat marked unread with no unread messages still shows a badge of 1; otherwise the
            // count is shown as is, so 3 shows 3 and 0 hides the badge.
            int unread = chat.markedAsUnread && chat.unread == 0 ? 1 : chat.unread;
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // The listener captures this chat's id, and a recycled holder gets a fresh listener on
            // each bind.
            holder.itemView.setOnClickListener(v -> startActivity(ChatActivity.createIntent(v.getContext(), chat.chatId)));
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }

    private static class ChatHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView message;
        final TextView unread;

        ChatHolder(View view) {
            super(view);
            name = view.findViewById(R.id.list_item_chat_name);
            message = view.findViewById(R.id.list_item_chat_message);
            unread = view.findViewById(R.id.list_item_chat_unread);
        }
    }
}
