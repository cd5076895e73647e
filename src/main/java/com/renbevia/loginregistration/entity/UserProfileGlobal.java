/*
 * Mutable holder for one user's profile values: id, username, two balances, currency name, active
 * step and a currency object. Every field has a plain getter and setter with no checks, so the
 * numeric fields start at 0.0 and the others at null until they are set.
 */
package com.renbevia.loginregistration.entity;

import com.renbevia.velderioModule.entities.Currency;

public class UserProfileGlobal {
    private String id;
    private String username;
    /**
     * The two balances are separate fields, and neither setter rejects negative values.
     */
    private double balance;
    private double casinoBalance;
    private String currencyName;
    private String activeStep;
    private Currency currencyObject;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
    public double getCasinoBalance() { return casinoBalance; }
    public void setCasinoBalance(double casinoBalance) { this.casinoBalance = casinoBalance; }
    public String getCurrencyName() { return currencyName; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public String getActiveStep() { return activeStep; }
    public void setActiveStep(String activeStep) { this.activeStep = activeStep; }
    public Currency getCurrencyObject() { return currencyObject; }
    public void setCurrencyObject(Currency currencyObject) { this.currencyObject = currencyObject; }
}
