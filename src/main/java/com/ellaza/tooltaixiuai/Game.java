/*
 * Holds the two strings GamePrefs stores per id, a game list and a sync date, with no parsing or
 * validation.
 */
package com.ellaza.tooltaixiuai;

public class Game {

        private String gameList;
        private String syncDate;

        public Game(String gameList, String syncDate) {
            this.gameList = gameList;
            this.syncDate = syncDate;
        }

        public String getGameList() {
            return gameList;
        }

        public void setGameList(String gameList) {
            this.gameList = gameList;
        }

        public String getSyncDate() {
            return syncDate;
        }

        public void setSyncDate(String syncDate) {
            this.syncDate = syncDate;
        }


}
