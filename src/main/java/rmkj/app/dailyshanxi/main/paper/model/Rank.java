/*
 * Holds one ranking entry: content text, an IP string, a date, a user name and id, and an int
 * rank. The rank pairs with a flag that setRank turns on and deleteRank turns off; the other
 * fields are plain get/set with no checks.
 */
package rmkj.app.dailyshanxi.main.paper.model;

/**
 * 排名
 */
public class Rank implements java.io.Serializable {
	private String _content;
	private String _ip;
	// 排名
	private int _rank;
	// keeps track of state for field: _rank
	private boolean _has_rank;

	private java.util.Date _rankDate;
	private String _userName;
	private String _userid;

	/**
	 * Only the flag is cleared; getRank still returns the old number.
	 */
	public void deleteRank() {
		this._has_rank = false;
	}

	public String getContent() {
		return this._content;
	}

	public String getIp() {
		return this._ip;
	}

	public int getRank() {
		return this._rank;
	}

	public java.util.Date getRankDate() {
		return this._rankDate;
	}

	public String getUserName() {
		return this._userName;
	}

	public String getUserid() {
		return this._userid;
	}

	public boolean hasRank() {
		return this._has_rank;
	}

	/**
	 * 
	 * @param vContent
	 */
	public void setContent(String vContent) {
		this._content = vContent;
	}

	/**
	 * 
	 * @param vIp
	 */
	public void setIp(String vIp) {
		this._ip = vIp;
	}

	

	/**
	 * 
	 * @param rank
	 */
	public void setRank(int rank) {
		this._rank = rank;
		// Marks rank as present even when it is 0, so hasRank, not the value, tells set from
		// unset.
		this._has_rank = true;
	}

	public void setRankDate(java.util.Date rankDate) {
		this._rankDate = rankDate;
	}

	public void setUserName(String userName) {
		this._userName = userName;
	}

	public void setUserid(String userid) {
		this._userid = userid;
	}
}
