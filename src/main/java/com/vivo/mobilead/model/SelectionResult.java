package com.vivo.mobilead.model;

/**
 * The outcome of a mediation pick (AdSelectionTask): the chosen source and what each source did.
 */
public class SelectionResult {

    public String positionId;

    public String token;

    public String requestId;

    public String extraInfo;

    /** The source chosen from the successful results, or -1. */
    public int selectedId = -1;

    /** The source drawn by weight before the results were in, or -1. */
    public int weightedId = -1;

    public String winnerId;

    /** Each source's result, joined. */
    public String detail;

    /** The source codes, joined. */
    public String codes;

    /** The chosen source's response. */
    public Object response;
}
