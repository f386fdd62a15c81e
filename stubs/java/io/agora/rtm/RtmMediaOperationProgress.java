// Stand-in for the Agora RTM SDK (not served): upload/download progress type of RtmClientListener; nothing here uploads or downloads.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
