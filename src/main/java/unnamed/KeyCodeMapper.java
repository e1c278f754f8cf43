/*
 * Translates a raw key code and its game action into the program's own key numbers: digits 0 to 9
 * map to themselves, and other fixed codes map to numbers from 31 to 43. Codes with no fixed
 * mapping take a direction number from the game action, and whatever is still unmapped gets a last
 * default, so mapKey never returns -1.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyCodeMapper
{
  /**
   * Gives the same result as mapKey called with fallbackGameAction.
   */
  public static final int mapKeyWithFallback(int keycode, int fallbackGameAction, int fallbackKey)
  {
    return mapKey(keycode,fallbackGameAction);
  }

  public static final int mapKey(int keycode, int gameaction)
  {
    // -1 marks a code not yet mapped and drives each later fallback step.
    int internalKey=-1;
    switch(keycode)
    {
      case Canvas.KEY_NUM0:{
         internalKey=0;
         break;
       }
      case Canvas.KEY_NUM1:{
         internalKey=1;
         break;
       }
      case Canvas.KEY_NUM2:{
        internalKey=2;
        break;
       }
      case Canvas.KEY_NUM3:{
        internalKey=3;
        break;
       }
      case Canvas.KEY_NUM4:{
        internalKey=4;
        break;
       }
      case Canvas.KEY_NUM5:{
        internalKey=5;
        break;
       }
      case Canvas.KEY_NUM6:{
        internalKey=6;
        break;
       }
      case Canvas.KEY_NUM7:{
        internalKey=7;
        break;
       }
      case Canvas.KEY_NUM8:{
        internalKey=8;
        break;
       }
      case Canvas.KEY_NUM9:{
        internalKey=9;
        break;
       }
       case Canvas.KEY_POUND:{
         internalKey=31;
         break;
       }
       case Canvas.KEY_STAR:{
         internalKey=32;
         break;
       }
      case -7:
      case 22:{
         internalKey=37;
         break;
      }
     
      case -6:
      case 21:{
        internalKey=38;
        break;
      }  
        
      case -8:{
         internalKey=42;
         break;
     }
         
      case -26:
      case -5:{
         internalKey=43;
         break;
      }
       
      case -12:
      case -11:{
       internalKey=41;
       break;
      }
 
      case -10:{
       internalKey=40;
       break;
      }
                   
      case 23:{
        internalKey=39;
        break;
       }
    }
      
    // unknown key codes fall back to the game action
    if (internalKey==-1)
    {
       switch(gameaction)
      {
         case Canvas.UP:{
           internalKey=33;
             break;
            }
           
         case Canvas.DOWN:{
           internalKey=34;
             break;
           }
           
         case Canvas.LEFT:{
             internalKey=35;
             break;
           }
           
         case Canvas.RIGHT:{
             internalKey=36;
           break;
           }
      }
        
    }
    // Overrides the fixed mapping for two pairs: -6 with DOWN yields 34 instead of 38, and -5 with
    // RIGHT yields 36 instead of 43. Only the DOWN and RIGHT cases can match here.
    if ((((keycode==-6) && (gameaction==Canvas.DOWN)) ||((keycode==-5) &&(gameaction==Canvas.RIGHT))))
    {
      switch(gameaction)
      {
         case Canvas.UP:{
         internalKey=33;
         break;
        }
                    
        case Canvas.DOWN:{
           internalKey=34;
           break;
          }
    
        case Canvas.LEFT:{
           internalKey=35;
           break;
         }
                    
        case Canvas.RIGHT:{
         internalKey=36;
          break;
         }
      } 
    }
 
    else if (internalKey==-1)
    {
     // Reached only when neither table matched: -4 gives 37, -1 gives 38 and anything else gives
     // 43. A code of -1 whose game action is UP already took 33 above and skips this branch.
     if (keycode==-4)
     {
        internalKey=37;
     }
    else if (keycode==-1)
     {
         internalKey=38;
     } 
    else
     {
        internalKey=43;
     }
                
               
   }																			
      
   return internalKey;
  }
       
   
 }
