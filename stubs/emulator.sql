-- Stand-in for the hotel emulator's database: only the tables and columns the plug-in reads or
-- writes. The plug-in's own tables and columns are in sql/website.sql.
CREATE TABLE users (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(25) NOT NULL UNIQUE,
    password VARCHAR(64) NOT NULL DEFAULT '',
    mail VARCHAR(500) NOT NULL DEFAULT '',
    motto VARCHAR(127) NOT NULL DEFAULT '',
    look VARCHAR(256) NOT NULL DEFAULT '',
    gender ENUM('M', 'F') NOT NULL DEFAULT 'M',
    auth_ticket VARCHAR(256) NOT NULL DEFAULT '',
    ip_register VARCHAR(45) NOT NULL DEFAULT '',
    ip_current VARCHAR(45) NOT NULL DEFAULT '',
    `rank` INT NOT NULL DEFAULT 1,
    account_created INT NOT NULL DEFAULT 0,
    last_login INT NOT NULL DEFAULT 0,
    last_online INT NOT NULL DEFAULT 0,
    credits INT NOT NULL DEFAULT 0
);

CREATE TABLE users_currency (
    user_id INT NOT NULL,
    type INT NOT NULL,
    amount INT NOT NULL DEFAULT 0,
    UNIQUE KEY user_type (user_id, type)
);

CREATE TABLE users_settings (
    user_id INT NOT NULL PRIMARY KEY,
    block_following ENUM('0', '1') NOT NULL DEFAULT '0',
    block_friendrequests ENUM('0', '1') NOT NULL DEFAULT '0',
    block_roominvites ENUM('0', '1') NOT NULL DEFAULT '0',
    can_trade ENUM('0', '1') NOT NULL DEFAULT '1',
    block_alerts ENUM('0', '1') NOT NULL DEFAULT '0',
    achievement_score INT NOT NULL DEFAULT 0,
    online_time INT NOT NULL DEFAULT 0,
    respects_received INT NOT NULL DEFAULT 0,
    respects_given INT NOT NULL DEFAULT 0
);

CREATE TABLE bans (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    timestamp INT NOT NULL DEFAULT 0,
    ban_expire INT NOT NULL DEFAULT 0
);

CREATE TABLE rooms (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    owner_id INT NOT NULL DEFAULT 0,
    owner_name VARCHAR(25) NOT NULL DEFAULT '',
    name VARCHAR(50) NOT NULL DEFAULT '',
    users INT NOT NULL DEFAULT 0,
    score INT NOT NULL DEFAULT 0
);

CREATE TABLE permissions (
    id INT NOT NULL PRIMARY KEY,
    rank_name VARCHAR(25) NOT NULL,
    badge VARCHAR(12) NOT NULL DEFAULT ''
);

INSERT INTO permissions (id, rank_name, badge) VALUES
    (1, 'User', ''), (2, 'VIP', 'VIP'), (3, 'Helper', 'HLP'), (4, 'Moderator', 'MOD'),
    (5, 'Super Moderator', 'SMOD'), (6, 'Administrator', 'ADM'), (7, 'Owner', 'OWN');

CREATE TABLE guilds (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50) NOT NULL DEFAULT '',
    badge VARCHAR(256) NOT NULL DEFAULT ''
);

CREATE TABLE guilds_members (
    guild_id INT NOT NULL,
    user_id INT NOT NULL
);

CREATE TABLE users_achievements (
    user_id INT NOT NULL,
    achievement_name VARCHAR(64) NOT NULL,
    progress INT NOT NULL DEFAULT 0
);

CREATE TABLE camera_web (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    room_id INT NOT NULL DEFAULT 0,
    timestamp INT NOT NULL DEFAULT 0,
    url VARCHAR(128) NOT NULL DEFAULT ''
);

CREATE TABLE users_subscriptions (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    subscription_type VARCHAR(32) NOT NULL,
    timestamp_start INT NOT NULL,
    duration INT NOT NULL,
    active TINYINT NOT NULL DEFAULT 1
);

CREATE TABLE items_base (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    item_name VARCHAR(70) NOT NULL DEFAULT ''
);

CREATE TABLE items (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    room_id INT NOT NULL DEFAULT 0,
    item_id INT NOT NULL,
    extra_data VARCHAR(1024) NOT NULL DEFAULT ''
);

CREATE TABLE messenger_friendships (
    user_one_id INT NOT NULL,
    user_two_id INT NOT NULL
);

CREATE TABLE users_badges (
    user_id INT NOT NULL,
    badge_code VARCHAR(32) NOT NULL
);

CREATE TABLE wordfilter (
    `key` VARCHAR(256) NOT NULL PRIMARY KEY,
    replacement VARCHAR(16) NOT NULL DEFAULT 'bobba'
);
