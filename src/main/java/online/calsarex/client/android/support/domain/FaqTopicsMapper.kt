package online.calsarex.client.android.support.domain

/** Maps the server's FAQ topics for the FAQ screen. */
class FaqTopicsMapper
