package com.jaldevex.kongtiaofuwu.protocol.base;

import java.io.Serializable;

/** Base of the items that the list results hold. */
public class SoapItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
