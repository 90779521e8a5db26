package com.calldorado.android.blocking;

/**
 * Number to be blocked, together with its country prefix, contact name and block type.
 */
public class BlockObject {

	private String prefix;
	private String phoneNo;
	/**
	 * The type stays 0 when the no-argument constructor is used. The contacts adapter always
	 * passes 1.
	 */
	private int blockType = 0;
	private String name = null;

	public BlockObject() {

	}

	/**
	 * constructor
	 * 
	 * @param prefixIn
	 *            countrycode
	 * @param phoneNoIn
	 *            phone number
	 * @param blockTypeIn
	 *            type of block
	 * @param nameIn
	 *            name of contact
	 */
	public BlockObject(String prefixIn, String phoneNoIn, int blockTypeIn,
			String nameIn) {
		prefix = prefixIn;
		phoneNo = phoneNoIn;
		blockType = blockTypeIn;
		name = nameIn;
	}

	/**
	 * @return the name
	 */
	public final String getContactName() {
		return name;
	}

	/**
	 * @return the prefix
	 */
	public final String getPrefix() {
		return prefix;
	}

	/**
	 * @return the phoneNo
	 */
	public final String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * @return the blockType
	 */
	public final int getBlockType() {
		return blockType;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setContactName(String name) {
		this.name = name;
	}

	/**
	 * @param prefix
	 *            the prefix to set
	 */
	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @param phoneNo
	 *            the phoneNo to set
	 */
	public final void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * @param blockType
	 *            the blockType to set
	 */
	public final void setBlockType(int blockType) {
		this.blockType = blockType;
	}

}
