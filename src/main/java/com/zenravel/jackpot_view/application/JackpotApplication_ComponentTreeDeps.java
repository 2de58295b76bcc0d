/*
 * Empty marker type: it declares no fields, methods or annotations here.
 */
package com.zenravel.jackpot_view.application;

public final class JackpotApplication_ComponentTreeDeps {}
