package com.rensarix.vanda;

public final class R {}
