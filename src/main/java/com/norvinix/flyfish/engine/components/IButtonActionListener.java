/*
 * One method only, so a lambda can serve as an RButton's click handler.
 */
package com.norvinix.flyfish.engine.components;

/**
 * Told by an RButton when a release follows a press inside it.
 */
public interface IButtonActionListener {

	void performAction(RButton btn);
}
