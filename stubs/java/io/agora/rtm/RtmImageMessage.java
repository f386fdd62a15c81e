// Stand-in for the Agora RTM SDK (not served): image message type of the listeners; this stand-in never sends one.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
}
