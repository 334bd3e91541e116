/*
 * Holds one voucher's name, code, the date range of issues it covers, a validity flag, a mutation
 * match mode and an expiry date, through plain getters and setters that check nothing.
 */
package at.apa.pdfwlclient.data.model;

import java.util.Date;

public class Voucher
{
	/**
	 * Public, static and not final, so setMatchmodeAll or a direct assignment changes the value
	 * for all code reading it, not for one voucher.
	 */
	public static String MATCHMODE_ALL = "ALL";

	private String name;
	private String code;
	private Date issuesFrom;
	private Date issuesUntil;
	private boolean valid;
	private String mutationMatchMode;
	private Date expires;

	public static String getMatchmodeAll()
	{
		return MATCHMODE_ALL;
	}

	public static void setMatchmodeAll(final String matchmodeAll)
	{
		MATCHMODE_ALL = matchmodeAll;
	}

	public String getName()
	{
		return name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}

	public Date getIssuesFrom()
	{
		return issuesFrom;
	}

	public void setIssuesFrom(final Date issuesFrom)
	{
		this.issuesFrom = issuesFrom;
	}

	public Date getIssuesUntil()
	{
		return issuesUntil;
	}

	public void setIssuesUntil(final Date issuesUntil)
	{
		this.issuesUntil = issuesUntil;
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setValid(final boolean valid)
	{
		this.valid = valid;
	}

	public String getMutationMatchMode()
	{
		return mutationMatchMode;
	}

	public void setMutationMatchMode(final String mutationMatchMode)
	{
		this.mutationMatchMode = mutationMatchMode;
	}

	public Date getExpires()
	{
		return expires;
	}

	public void setExpires(final Date expires)
	{
		this.expires = expires;
	}
}
