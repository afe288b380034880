/*
 * Annotated model class for the plugin example, with a final owner, a balance changed by deposit
 * and withdraw, and a partner reference set from outside.
 */
package sample;

import at.jku.isse.psma.gradient.annotation.GradientModel;

/** A model class: made observable by its annotation. */
@GradientModel
public class Account {
    private final String owner;
    private int balance;
    private Account partner;

    public Account(String owner) {
        this.owner = owner;
    }

    public int deposit(int amount) {
        balance = balance + amount;
        return balance;
    }

    public void withdraw(int amount) {
        // For example, with a balance of 100 a withdrawal of 500 throws, and the balance stays
        // 100.
        if (amount > balance) {
            throw new IllegalArgumentException("Not enough money on the account of " + owner);
        }
        balance = balance - amount;
    }

    public void setPartner(Account partner) {
        this.partner = partner;
    }

    public String getOwner() {
        return owner;
    }
}
