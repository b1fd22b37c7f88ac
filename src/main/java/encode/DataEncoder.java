package encode;

/** Writes data of one class; registered per data class in an EncoderEntry. */
public interface DataEncoder {
}
