package adapters;

/**
 * A ticket line of a sold package's detail list: the same row as ADPOzetDetay.
 */
public class ADPSBADetay extends ADPOzetDetay {
}
