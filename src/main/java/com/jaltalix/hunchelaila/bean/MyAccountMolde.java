/*
 * Holds an account snapshot as five ints: usable money, frozen rent, frozen deposit and two status
 * codes. Amounts are whole numbers and unset fields read as 0, so a zero balance and an unset one
 * look alike.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or removing fields changes the
 * computed one and breaks reading older instances.
 */
public class MyAccountMolde implements Serializable{
	private int useful_money;
	private int frozen_rent;
	private int frozen_deposit;
	private int frozen_deposit_status;
	private int frozen_cash_status;
	
	public int getUseful_money() {
		return useful_money;
	}
	public void setUseful_money(int useful_money) {
		this.useful_money = useful_money;
	}
	public int getFrozen_rent() {
		return frozen_rent;
	}
	public void setFrozen_rent(int frozen_rent) {
		this.frozen_rent = frozen_rent;
	}
	public int getFrozen_deposit() {
		return frozen_deposit;
	}
	public void setFrozen_deposit(int frozen_deposit) {
		this.frozen_deposit = frozen_deposit;
	}
	public int getFrozen_deposit_status() {
		return frozen_deposit_status;
	}
	public void setFrozen_deposit_status(int frozen_deposit_status) {
		this.frozen_deposit_status = frozen_deposit_status;
	}
	public int getFrozen_cash_status() {
		return frozen_cash_status;
	}
	public void setFrozen_cash_status(int frozen_cash_status) {
		this.frozen_cash_status = frozen_cash_status;
	}
	/**
	 * Prints the five values in declaration order; with useful_money set to 100 and nothing else
	 * set, the values shown are 100, 0, 0, 0 and 0.
	 */
	@Override
	public String toString() {
		return "MyAccountMolde [status=, useful_money=" + useful_money
				+ ", frozen_rent=" + frozen_rent + ", frozen_deposit="
				+ frozen_deposit + ", frozen_deposit_status="
				+ frozen_deposit_status + ", frozen_cash_status="
				+ frozen_cash_status + "]";
	}
	
	
}
