-- Tables and columns of the WebSocket CMS plug-in, loaded into the emulator's database.
ALTER TABLE users ADD COLUMN can_edit_price ENUM('0', '1') NOT NULL DEFAULT '0';

ALTER TABLE permissions
    ADD COLUMN acc_can_post ENUM('0', '1') NOT NULL DEFAULT '0',
    ADD COLUMN cmd_ws_admin ENUM('0', '1') NOT NULL DEFAULT '0',
    ADD COLUMN cmd_ws_update ENUM('0', '1') NOT NULL DEFAULT '0';

CREATE TABLE website_news (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(255) NOT NULL,
    short_story TEXT NOT NULL,
    full_story TEXT NOT NULL,
    image VARCHAR(255) NOT NULL DEFAULT '',
    author_id INT NOT NULL,
    date INT NOT NULL
);

CREATE TABLE website_news_comments (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    news_id INT NOT NULL,
    user_id INT NOT NULL,
    comment TEXT NOT NULL,
    date INT NOT NULL
);

CREATE TABLE website_tweets (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    tweet_text TEXT NOT NULL,
    tweet_image VARCHAR(255),
    date INT NOT NULL
);

CREATE TABLE website_tweets_reactions (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    tweet_id INT NOT NULL,
    reaction VARCHAR(10) NOT NULL
);

CREATE TABLE website_tweets_likes (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    tweet_id INT NOT NULL,
    date INT NOT NULL
);

CREATE TABLE website_tweets_comments (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    tweet_id INT NOT NULL,
    comment TEXT NOT NULL,
    date INT NOT NULL
);

CREATE TABLE website_tweets_comments_likes (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    comment_id INT NOT NULL,
    date INT NOT NULL
);

CREATE TABLE website_stories (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    image VARCHAR(255) NOT NULL,
    date INT NOT NULL
);

CREATE TABLE website_spin_prizes (
    item_id INT NOT NULL,
    item_name VARCHAR(100) NOT NULL,
    item_image VARCHAR(255) NOT NULL DEFAULT '',
    percentage INT NOT NULL,
    roulette_id INT NOT NULL
);

CREATE TABLE website_lottery (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    lottery VARCHAR(255) NOT NULL
);

CREATE TABLE website_lottery_jackpot (
    id INT NOT NULL PRIMARY KEY,
    prize INT NOT NULL DEFAULT 0,
    date INT NOT NULL DEFAULT 0
);

INSERT INTO website_lottery_jackpot (id, prize, date) VALUES (1, 0, 0);

CREATE TABLE rare_catalog_items (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    price_credits INT NOT NULL DEFAULT 0,
    price_diamonds INT NOT NULL DEFAULT 0
);

CREATE TABLE website_profiles (
    user_id INT NOT NULL PRIMARY KEY,
    style VARCHAR(255) NOT NULL DEFAULT ''
);
