// Stand-in for the Agora RTM SDK (not served): a channel of one RtmClient. A message sent to a
// channel reaches the listeners of every other client joined to the same channel name in this
// process (not the sender's own). Tests play a teacher's message with deliver(channelId, from, text).
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RtmChannel {
    /** joined channels by name; guarded by RtmClient.ONLINE */
    private static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private boolean joined;
    private boolean released;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    /**
     * Hands text from user fromUserId to every member joined to channelId, on the main looper.
     * Returns the number of members it reached.
     */
    public static int deliver(String channelId, String fromUserId, String text) {
        return deliver(channelId, fromUserId, text, null);
    }

    private static int deliver(String channelId, final String fromUserId, final String text, RtmChannel sender) {
        List<RtmChannel> members;
        synchronized (RtmClient.ONLINE) {
            List<RtmChannel> joined = JOINED.get(channelId);
            members = joined == null ? new ArrayList<RtmChannel>() : new ArrayList<>(joined);
        }
        members.remove(sender);
        for (final RtmChannel member : members) {
            member.client.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (RtmClient.ONLINE) {
                        if (!member.joined) {
                            return;
                        }
                    }
                    RtmMessage message = new RtmMessage();
                    message.setText(text);
                    member.listener.onMessageReceived(message, new RtmChannelMember(fromUserId, member.channelId));
                }
            });
        }
        return members.size();
    }

    /** called with RtmClient.ONLINE held */
    static void leaveAll(RtmClient client) {
        for (List<RtmChannel> members : JOINED.values()) {
            for (Iterator<RtmChannel> it = members.iterator(); it.hasNext(); ) {
                RtmChannel channel = it.next();
                if (channel.client == client) {
                    channel.joined = false;
                    it.remove();
                }
            }
        }
    }

    public void join(ResultCallback<Void> callback) {
        synchronized (RtmClient.ONLINE) {
            if (released || client.userId == null) {
                client.fail(callback, RtmClient.ERR_NOT_LOGGED_IN, "join " + channelId + ": not logged in");
                return;
            }
            if (!joined) {
                joined = true;
                List<RtmChannel> members = JOINED.get(channelId);
                if (members == null) {
                    members = new ArrayList<>();
                    JOINED.put(channelId, members);
                }
                members.add(this);
            }
        }
        client.log("join " + channelId);
        client.succeed(callback);
    }

    /** callback may be null */
    public void leave(ResultCallback<Void> callback) {
        boolean was;
        synchronized (RtmClient.ONLINE) {
            was = joined;
            quit();
        }
        if (was) {
            client.log("leave " + channelId);
            client.succeed(callback);
        } else {
            client.fail(callback, RtmClient.ERR_NOT_IN_CHANNEL, "not in channel " + channelId);
        }
    }

    public void release() {
        synchronized (RtmClient.ONLINE) {
            quit();
            released = true;
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        String from;
        synchronized (RtmClient.ONLINE) {
            if (!joined) {
                client.fail(callback, RtmClient.ERR_NOT_IN_CHANNEL, "send: not in channel " + channelId);
                return;
            }
            from = client.userId;
        }
        deliver(channelId, from, message.getText(), this);
        client.succeed(callback);
    }

    private void quit() {
        joined = false;
        List<RtmChannel> members = JOINED.get(channelId);
        if (members != null) {
            members.remove(this);
        }
    }
}
