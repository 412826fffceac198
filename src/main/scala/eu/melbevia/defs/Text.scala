/*
 * Turns raw decoded field values into display strings, with a FieldText tag choosing the
 * formatter. The unitText overloads send the value to one private formatter per tag. Each
 * formatter matches on the runtime type of the Any value and returns None or a placeholder when
 * the type does not fit. No state is shared between calls; txt maps a flag bit index to its label
 * for flagsText.
 */
package eu.melbevia.defs

object Text {
  /**
   * An absent tag gives None without looking at the value.
   */
  def unitText(
      unit: Option[FieldText],
      value: Any
  ): Option[String] = unit match {
    case Some(unit) => unitText(unit, value)
    case None       => None
  }

  def unitText(
      unit: FieldText,
      value: Any
  ): Option[String] = {
    // OptionsText is wrapped in Some because optionsText returns a plain String, so it is never
    // None; GateTime reuses the Ms formatter.
    unit match {
      case MV           => millivoltageText(value)
      case V            => voltageText(value)
      case C            => temperatureText(value)
      case GPSFormat    => gpsText(value)
      case TimeText     => timeText(value)
      case ObtainedText => obtainedText(value)
      case TimeSeconds  => timeSecondsToText(value)
      case Hz           => hzToText(value)
      case Ms           => msToText(value)
      case FlagsText    => flagsText(value)
      case OptionsText  => Some(optionsText(value))
      case DecoderType  => decoderTypeText(value)
      case Sport        => sportText(value)
      case Interface    => interfaceText(value)
      case DecoderMode  => decoderModeText(value)
      case CarId        => carIdText(value)
      case GateTime     => msToText(value)
    }
  }

  /**
   * Only Byte or Short values are accepted; for example, Byte -5 gives "-5C".
   */
  private def temperatureText(v: Any): Option[String] =
    v match {
      case b: Byte  => Some(s"${b}C")
      case sh: Short => Some(s"${sh}C")
      case _        => None
    }

  private def gpsText(v: Any): Option[String] =
    v match {
      case b: Byte =>
        b match {
          case 0       => Some("GPS module not attached") //Translate
          case 1       => Some("GPS module attached")
          case 2       => Some("GPS locked")
          case _: Byte => None
        }
      case _ => None
    }
  private def obtainedText(v: Any): Option[String] =
    v match {
      case b: Byte =>
        b match {
          case 1       => Some("Static")
          case 2       => Some("DHCP")
          case 3       => Some("APIPA") //Translate
          // Codes above 3 are shown as their number, while 0 and negative bytes give None.
          case bb if bb > 3       => Some(bb.toString)
          case _: Byte => None
        }
      case _ => None
    }

  private def timeText(v: Any): Option[String] = 
  	v match {
  		case l:Long => Some(eu.melbevia.Converter.dateString(l))
  		case i:Int => Some(eu.melbevia.Converter.dateString(i))
  		case s:String => Some(s)
  		// Unmatched types give "---" instead of None, so the field still shows text.
  		case _ => Some("---")
  	}
  	
  private def timeSecondsToText(v: Any):Option[String] = 
  	v match {
  	  case i:Int =>
  	    // The value is widened to Long before multiplying, so large second counts do not overflow
  	    // Int; 2000000000 becomes 2000000000000 ms.
  	    val ms=i.toLong*1000L
    		Some(eu.melbevia.Converter.dateString(ms))
    	case _ => None}
  	
  private def hzToText(v: Any): Option[String] = v match {
  	case sh:Short => Some(sh.toString+"Hz")
  	case _ => None
  }
  
  private def msToText(v: Any): Option[String] = v match {
  	case sh:Short => Some(sh.toString+"ms")
  	case i:Int => Some(i.toString+"ms")
  	case _ => None
  }
  
  def txt(bit: Int): String =
    bit match {
      case 0 => "Low battery"
      case 1 => "Resend passing"
      case 2 => "Manual passing"
      case 3 => "Modified"
      case 4 => "GPS locked"
      // Any bit index other than 0 to 4 is labelled as invalid instead of failing.
      case i => s"Invalid flag ${i}"
    }
    
  private def flagsText(v: Any): Option[String] =
    v match {
      case sh: Short =>
        // Bits 0 through bitLength are tested and the set ones are labelled; Short 5 (binary 101)
        // sets bits 0 and 2, giving "Low battery,Modified".
        val m = (0 to BigInt(sh).bitLength).map { i => (i,BigInt(sh).testBit(i))}
        val mm=m.filter(p => p._2).map(p => txt(p._1))
        Some(mm.mkString(","))
      // Values that are not Short are shown as "flags=" followed by the value.
      case _ => Some(s"flags=$v")
    }

  private def optionsText(v: Any): String =
    v match {
      case i: Int =>
        // An if without else yields Unit when its bit is clear, and the isInstanceOf[String]
        // filter drops it; 5 gives both texts, 1 gives only the GPS text and 0 gives an empty
        // string.
        Array(
          if (BigInt(i).testBit(0))
            "GPS module supported" //Translate
          ,if(BigInt(i).testBit(2))
        	"Flash memory for passings implemented" //Translate
        ).filter(s => s.isInstanceOf[String]).mkString(",")
      case _ => s"options=$v"
    }

  private def decoderTypeText(v: Any): Option[String] =
    v match {
      case b: Byte =>
        b.toInt match {
          case 16 => Some("AMBrc")
          case 17 => Some("AMBMX")
          case 18 => Some("TranX3")
          case 19 => Some("TranX Pro") //Translate
          case 20 => Some("ChipX")
          case _ => Some(s"Unknown $b") //Translate
        }
      case _ => None
    }

  private def sportText(v: Any): Option[String] =
    v match {
      case b: Byte =>
        b.toInt match {
          case 1         => Some("Other")
          case 2         => Some("Ice skating")  //Translate
          case 3         => Some("Inline skating")  //Translate
          case 4         => Some("Cycling") //Translate
          case 8         => Some("BIB") //Translate
          case _: Int => Some(s"Unknown $b") //Translate
        }
      case _ => None
    }

  private def interfaceText(v: Any): Option[String] =
    v match {
      case b: Byte =>
        b match {
          case 0       => Some("Disabled") //Translate
          case 1       => Some("Ethernet")
          case _: Byte => Some(s"Unknown $b") //Translate
        }
      case _ => None
    }

  private def decoderModeText(v: Any): Option[String] =
    v match {
      case b: Byte =>
        b match {
          case 0       => Some("RC")
          case 1       => Some("Drone")
          case _: Byte => Some(s"Unknown $b") //Translate
        }
      case _ => None
    }

  private def carIdText(v: Any): Option[String] =
    v match {
      // Bytes 1 to 7 map to one type and 0 to another; negative bytes and values that are not Byte
      // fall through to the unknown text.
      case b: Byte if b > 0 && b <= 7 => Some("PureRC4")
      case b: Byte if b == 0  => Some("RC2 or HybridRC4")
      case _  => Some("Unknown transponder type")//Translate
    }

  private def voltageText(v: Any): Option[String] =
    v match {
      // The byte is masked to unsigned 0 to 255 and then offset by 100; byte -56 (unsigned 200)
      // gives "100V", and 50 gives "-50V".
      case b: Byte => Some(s"${(b & 0x00FF)-100}V")
      case _       => None
    }
  private def millivoltageText(v: Any): Option[String] =
    v match {
      // The unsigned byte counts hundreds of millivolts; byte 33 gives "3300mV", and -1 (unsigned
      // 255) gives "25500mV".
      case b: Byte => Some(s"${(b & 0x00FF)*100}mV")
      case _       => None
    }
}
