// Stand-in for the Agora RTM SDK (not served): channel attribute type of RtmChannelListener; this stand-in keeps no attributes.
package io.agora.rtm;

public class RtmChannelAttribute {
}
