// Stand-in for the digital library server (not part of this project): the command that has it mail library files.
package com.zenbetro.digitallib.riew.command;

import java.io.Serializable;

/**
 * A mail to send with library files (given by their element ids) attached.
 */
public class MailSendCommand implements Serializable {
	private String from;
	private String to;
	private String cc;
	private String subject;
	private String msgText;
	private long[] nodeIDs;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public long[] getNodeIDs() {
		return nodeIDs;
	}

	public void setNodeIDs(long[] nodeIDs) {
		this.nodeIDs = nodeIDs;
	}
}
