/*
 * Runs a data-driven quest system over three byte tables of 4-byte records. questTable holds
 * requirements (quest id, kind, two parameters), and questResults holds actions (quest id, action
 * kind, two parameters). questState holds per-quest flags at (id-1)*4: byte 1 active, byte 2
 * repeatable, byte 3 completed. triggerQuestAt and checkAutoQuests find a quest and test all its
 * requirements through canComplete and checkRequirement. completeQuest then applies its actions
 * through applyAction, which changes map cells, gold, inventory and other quests' flags.
 */
package unnamed;

public final class QuestManager {
   public GameScreen game;
   /**
    * Set by initQuestState. Every flag lookup indexes it by (id-1)*4, so ids run from 1 to 8.
    */
   public static byte[] questState;
   /**
    * Eight records of quest id, kind, param1 and param2. Kind 1 ties a quest to a stage and zone,
    * kind 2 asks for an item or gold, and kind 3 asks for another quest's completion state.
    */
   public static byte[] questTable = new byte[]{
           1, 1, 1, 3, 2, 1, 3, 1, 3, 1, 1, 1, 4, 1, 1, 2, 5, 1, 1, 3, 6, 1, 3, 1,
           7, 1, 4, 1, 8, 1, 5, 1};
   /**
    * Nine action records: quest id, action kind for applyAction, then its two parameters. Quest 1
    * has two records, which are applied in this order.
    */
   public static byte[] questResults = new byte[]{
           1, 8, 7, 0, 1, 7, 2, 1, 2, 8, 8, 0, 3, 8, 3, 0, 4, 8, 2, 0, 5, 8, 0, 0,
           6, 8, 1, 0, 7, 8, 4, 0, 8, 8, 5, 0};

   public QuestManager(GameScreen game) {
      this.game = game;
   }

   public static void initQuestState() {
      // Quest 2 starts inactive and all others start active. None starts completed, and quests 1
      // and 2 are the only non-repeatable ones.
      questState = new byte[]{
              1, 1, 0, 0,
              2, 0, 0, 0,
              3, 1, 2, 0,
              4, 1, 1, 0,
              5, 1, 1, 0,
              6, 1, 1, 0,
              7, 1, 1, 0,
              8, 1, 1, 0
      };
   }

   public static void updateQuestMarkers() {
      // scratchBuffer holds GameData.tick markers as triples (quest kind, first index, second
      // index) into the map arrays. Each marker's tileFlags cell is set or cleared afresh.
      for(int i = 0; i < GameData.tick; ++i) {
         byte col = GameData.scratchBuffer[i * 3 + 1];
         byte row = GameData.scratchBuffer[i * 3 + 2];
         GameData.log(new StringBuffer().append("Quest Markers: x:").append(col).append(" y:").append(row).toString());
         if (GameScreen.quests.matchesTrigger(GameData.stageIndex, GameData.scratchBuffer[i * 3], GameData.itemData[col][row])) {
            GameData.tileFlags[col][row] = true;
         } else {
            GameData.tileFlags[col][row] = false;
         }
      }

   }

   public final void triggerQuestAt(int stageIndex, int questType) {
      int id = this.findQuestId(stageIndex, questType);
      GameData.log(new StringBuffer().append("quest id==").append(id).toString());
      // Because | binds tighter than &&, this reads: active && (not completed | repeatable) && all
      // requirements pass. The non-short-circuit | evaluates both flag checks.
      if (isQuestActive(id) && !isQuestCompleted(id) | isQuestRepeatable(id) && this.canComplete(id)) {
         System.out.println("in");
         this.completeQuest(id, false);
      }

   }

   private boolean matchesTrigger(int stageIndex, int questType, int itemId) {
      int id;
      // The quest must be active, and the cell's item must be one of the listed ids; other items
      // never get a marker.
      return isQuestActive(id = this.findQuestId(stageIndex, questType)) && (itemId == 5 | itemId == 10 | itemId == 11 | itemId == 12 | itemId == 16 | itemId == 17 | itemId == 18 | itemId == 22 | itemId == 23 | itemId == 24);
   }

   private int findQuestId(int stageIndex, int questType) {
      // Scans questCount records, so questCount must not exceed questTable.length / 4 = 8. Only
      // type-1 records match. The first one whose quest is active wins, and 0 means none.
      for(int i = 0; i < GameData.questCount; ++i) {
         System.out.println(new StringBuffer().append(" ").append(questTable[i * 4 + 1]).append("  ").append(questTable[i * 4 + 2]).append("  ").append(questTable[i * 4 + 3]).toString());
         if (questTable[i * 4 + 1] == 1 && questTable[i * 4 + 2] == stageIndex && questTable[i * 4 + 3] == questType) {
            if (isQuestActive(questTable[i * 4])) {
               return questTable[i * 4];
            }
         }
      }

      return 0;
   }

   private static boolean isQuestActive(int questId) {
      // Ids stored as signed bytes are mapped back with +256, so byte -1 means quest 255. Id 0
      // means no quest and returns false without reading the array.
      if (questId != 0 && questState[((questId < 0 ? questId + 256 : questId) - 1) * 4 + 1] != 0) {
         System.out.println("isTheQuestActive?  true");
         return true;
      } else {
         System.out.println("isTheQuestActive?  false");
         return false;
      }
   }

   private static boolean isQuestRepeatable(int questId) {
      if (questId != 0 && questState[((questId < 0 ? questId + 256 : questId) - 1) * 4 + 2] != 0) {
         System.out.println("isTheQuestRepeatable?  true");
         return true;
      } else {
         System.out.println("isTheQuestRepeatable?  false");
         return false;
      }
   }

   private static boolean isQuestCompleted(int questId) {
      if (questId != 0 && questState[((questId < 0 ? questId + 256 : questId) - 1) * 4 + 3] != 0) {
         System.out.println("isTheQuestCompleted?  true");
         return true;
      } else {
         System.out.println("isTheQuestCompleted?  false");
         return false;
      }
   }

   private boolean canComplete(int questId) {
      // Every record of this quest must pass. A quest with no records passes. The exchangeShown flag
      // only changes the log text.
      for(int i = 0; i < GameData.questCount; ++i) {
         if (questTable[4 * i] == questId) {
            if (!this.checkRequirement(questTable[4 * i + 1], questTable[4 * i + 2], questTable[4 * i + 3])) {
               return false;
            }

            if (GameData.exchangeShown) {
               GameData.log(new StringBuffer().append("questid ").append(questId).append(" ok - but waiting for confirmation").toString());
            } else {
               GameData.log(new StringBuffer().append("questid ").append(questId).append(" ok").toString());
            }
         }
      }

      return true;
   }

   /**
    * True when the quest has a kind-1 requirement naming this stage value; action 4 uses it so
    * that it acts only on a matching stage.
    */
   private static boolean hasQuestStep(int questId, int requiredStep) {
      for(int i = 0; i < GameData.questCount; ++i) {
         if (questTable[4 * i] == questId && questTable[4 * i + 1] == 1 && questTable[4 * i + 2] == requiredStep) {
            return true;
         }
      }

      return false;
   }

   private boolean checkRequirement(int type, int param1, int param2) {
      System.out.println(new StringBuffer().append("index==").append(type).append("  num1==").append(param1).append("  num2==").append(param2).toString());
      switch(type) {
      case 1:
         // Kind 1 stores stages one-based, so param1 2 matches stageIndex 1.
         if (param1 == GameData.stageIndex + 1 && GameScreen.playerController.tileZone == param2) {
            return true;
         }
         break;
      case 2:
         // When param1 is 0, param2 is compared with gold instead of being used as an item
         // lookup.
         if (param1 != 0) {
            if (GameScreen.inventory.findItem(param1, param2, true) >= 0) {
               return true;
            }

            return false;
         }

         if (GameData.gold >= param2) {
            return true;
         }

         return false;
      case 3:
         // With param2 0, quest param1 must still be open; any other value needs it completed.
         if (param2 == 0) {
            if (!isQuestCompleted(param1)) {
               return true;
            }
         } else if (isQuestCompleted(param1)) {
            return true;
         }
      }

      return false;
   }

   public final void checkAutoQuests() {
      for(int i = 0; i < GameData.questCount; ++i) {
         byte questId = questTable[i * 4];
         // Only kind-3 records start quests here, and repeatable or already completed quests are
         // skipped.
         if (questTable[i * 4 + 1] == 3 && !isQuestCompleted(questId) && !isQuestRepeatable(questId) && this.canComplete(questId)) {
            this.completeQuest(questId, false);
         }
      }

   }

   public final void completeQuest(int questId, boolean preview) {
      GameData.log(new StringBuffer().append("result id  ").append(questId).toString());
      if (questId != 0) {
         // Applies every result record for the quest, in table order. resultCount must not exceed
         // questResults.length / 4 = 9.
         for(int i = 0; i < GameData.resultCount; ++i) {
            if (questResults[i * 4] == questId) {
               GameData.log(new StringBuffer().append(" result 1:").append(questResults[i * 4 + 1]).append("  2:").append(questResults[i * 4 + 2]).append("  3:").append(questResults[i * 4 + 3]).toString());
               this.applyAction(questId, questResults[i * 4 + 1], questResults[i * 4 + 2], questResults[i * 4 + 3], preview);
            }
         }
      }

      // A non-repeatable quest is deactivated by clearing its active byte, and this happens in
      // preview mode too; repeatable quests stay active.
      if (!isQuestRepeatable(questId)) {
         setQuestStep(questId, (byte)0);
      }

   }

   private void applyAction(int questId, int type, byte param2, byte param3, boolean preview) {
      switch(type) {
         case 1:
            // param3 is a one-based marker number: marker 2 reads scratchBuffer[3..5], whose bytes
            // 1 and 2 locate the item cell that is cleared.
            if (GameData.stageIndex == param2) {
               GameData.itemData[GameData.scratchBuffer[(param3 - 1) * 3 + 1]][GameData.scratchBuffer[(param3 - 1) * 3 + 2]] = 0;
            }

            if (!preview) {
               setQuestCompleted(questId, true);
            }
            break;
         case 2:
            if (!preview) {
               if (param2 == 0) {
                  // param3 counts hundreds of gold, so 5 takes 500.
                  GameData.gold -= param3 * 100;
               } else {
                  TradeTabs.dropOne(GameScreen.inventory.findItem(param2, param3, true));
               }

               setQuestCompleted(questId, true);
            }
            break;
         case 3:
            if (!preview) {
               boolean added = true;
               if (param2 == 0) {
                  GameData.gold -= param3 * 100;
               } else {
                  added = GameScreen.inventory.addItemById(param2, param3);
               }

               // Completion is recorded only when addItemById reports success; the gold branch
               // always counts as success.
               if (added) {
                  setQuestCompleted(questId, true);
               }
            }
            break;
         case 4:
            // Sets marker param2's item to param3, but only on a stage named by one of the quest's
            // kind-1 requirements, and even in preview.
            if (hasQuestStep(questId, GameData.stageIndex)) {
               GameData.itemData[GameData.scratchBuffer[(param2 - 1) * 3 + 1]][GameData.scratchBuffer[(param2 - 1) * 3 + 2]] = param3;
            }

            if (!preview) {
               setQuestCompleted(questId, true);
            }
            break;
         case 5:
            if (GameData.stageIndex == param2) {
               byte col = GameData.scratchBuffer[(param3 - 1) * 3 + 1];
               byte row = GameData.scratchBuffer[(param3 - 1) * 3 + 2];
               // Toggles an item between itemData and zoneData. The item is parked as -(item)-1,
               // so item 7 is stored as -8 and -8 turns back into 7; the reverse branch accepts
               // only negative zone values.
               if (GameData.itemData[col][row] != 0 && GameData.zoneData[col][row] == 0) {
                  GameData.zoneData[col][row] = (byte)(-GameData.itemData[col][row] - 1);
                  GameData.itemData[col][row] = 0;
               } else if (GameData.itemData[col][row] == 0 && GameData.zoneData[col][row] < 0) {
                  GameData.itemData[col][row] = (byte)(-GameData.zoneData[col][row] - 1);
                  GameData.zoneData[col][row] = 0;
               }
            }
            break;
         case 6:
            if (!preview) {
               GameData.shopCategory = param3;
               GameData.log(new StringBuffer().append("level==").append(param2).toString());
               GameData.shopOpen = true;
               setQuestCompleted(questId, true);
            }
            break;
         case 7:
            if (!preview) {
               if (param2 != 0) {
                  // Sets another quest's active byte; param2 0 skips that part.
                  setQuestStep(param2, param3);
               }

               setQuestCompleted(questId, true);
            }
            break;
         case 8:
            if (!preview) {
               // Only starts text param2; the quest is never marked completed here.
               this.game.startText(param2);
            }
            break;
         case 9:
            if (!preview) {
               // Sets quest param2's completed flag from param3, then marks this quest completed.
               setQuestCompleted(param2, param3 != 0);
               setQuestCompleted(questId, true);
            }
            break;
         case 10:
            if (!preview) {
               GameScreen.player.healToMax();
               setQuestCompleted(questId, true);
            }
            break;
         case 11:
            if (GameData.stageIndex == param2) {
               if (!preview) {
                  // Each run alternately adds and removes one from the marker's item value, and
                  // this quest's completed flag tracks which step comes next. A preview always
                  // adds one and leaves the flag alone.
                  if (isQuestCompleted(questId)) {
                     GameData.log("completed");
                     GameData.itemData[GameData.scratchBuffer[(param3 - 1) * 3 + 1]][GameData.scratchBuffer[(param3 - 1) * 3 + 2]] -= 1;
                     setQuestCompleted(questId, false);
                  } else {
                     GameData.log("no completed");
                     GameData.itemData[GameData.scratchBuffer[(param3 - 1) * 3 + 1]][GameData.scratchBuffer[(param3 - 1) * 3 + 2]] += 1;
                     setQuestCompleted(questId, true);
                  }
               } else {
                  GameData.itemData[GameData.scratchBuffer[(param3 - 1) * 3 + 1]][GameData.scratchBuffer[(param3 - 1) * 3 + 2]] += 1;
               }
            }
            break;
         case 12:
            // Starts a battle with param2 as the first byte of the encounter array, even in
            // preview.
            this.game.battle.initBattle(new byte[]{param2, 0}, this.game);
      }

   }

   private static void setQuestStep(int questId, byte step) {
      if (questId < 0) {
         questId += 256;
      }

      // Byte 1 is the active flag read by isQuestActive, so writing 0 deactivates the quest.
      questState[(questId - 1) * 4 + 1] = step;
   }

   private static void setQuestCompleted(int questId, boolean completed) {
      if (questId < 0) {
         questId += 256;
      }

      questState[(questId - 1) * 4 + 3] = (byte)(completed ? 1 : 0);
   }
}
