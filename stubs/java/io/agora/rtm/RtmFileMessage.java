// Stand-in for the Agora RTM SDK (not served): file message type of the listeners; this stand-in never sends one.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
}
